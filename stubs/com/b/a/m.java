// Stand-in for the action-sheet dialog library's item listener (com.b.a.m), which no registry serves
// under this name.
package com.b.a;

public interface m {

    // position is the index in others, or -1 for cancel.
    void a(Object o, int position);
}
