// Stand-in for the action-sheet dialog library's style enum (com.b.a.i), which no registry serves
// under this name.
package com.b.a;

public enum i {
    ActionSheet
}
