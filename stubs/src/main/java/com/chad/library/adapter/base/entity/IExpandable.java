package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * Replacement for BRVAH's IExpandable: a row whose sub-items show below it while expanded.
 */
public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    /**
     * BRVAH's IExpandable also declares getLevel, which this stub lacks.
     */
    List<T> getSubItems();
}
