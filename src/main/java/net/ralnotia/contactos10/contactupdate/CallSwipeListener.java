/*
 * Handles row selection in the recent-calls swipe list by dialling the phone number of the
 * selected entry. Any exception, such as a refused call, is reported with a toast and its stack
 * trace.
 */
package net.ralnotia.contactos10.contactupdate;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.base.EmptyCallbacks;
import net.ralnotia.contactos10.util.CallUtils;
import net.ralnotia.contactos10.util.ToastUtils;

class CallSwipeListener extends EmptyCallbacks {
    final RecentsFragment fragment;

    CallSwipeListener(RecentsFragment recentsFragment) {
        fragment = recentsFragment;
    }

    @Override
    public void selectItem(int position) {
        super.selectItem(position);
        try {
            // position indexes displayedCalls, which holds either all or only missed calls,
            // following the radio selection.
            CallUtils.call(fragment.getActivity(), fragment.displayedCalls.get(position).getPhoneNumber());
        } catch (Exception e) {
            ToastUtils.show(fragment.getActivity(), fragment.getString(R.string.cannot_call));
            e.printStackTrace();
        }
    }
}
