/*
 * Gives fragments a fixed setup order: once the view exists, initViews binds it and then loadData
 * fills it, so subclasses implement both hooks.
 */
package net.ralnotia.contactos10.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadData();
    }


    /**
     * Init variables of fragment
     */
    protected abstract void initViews(View view);

    /**
     * Load data for views
     */
    protected abstract void loadData();
}
