package com.chad.library.adapter.base.entity;

/**
 * Replacement for BRVAH's MultiItemEntity: an item of a list with several row types.
 */
public interface MultiItemEntity {

    int getItemType();
}
