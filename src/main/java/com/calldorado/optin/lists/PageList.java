/*
 * Holds the opt-in pages in order and offers lookups over them by fragment name and by position.
 */
package com.calldorado.optin.lists;

import com.calldorado.optin.pages.BasePage;

import java.util.ArrayList;

public class PageList extends ArrayList<BasePage> {


    public boolean hasFragment(BasePage page){
        for (BasePage basePage : this) {
        }
        return false;
    }

    /**
     * Returns the first page whose fragment name equals the given one exactly, or null when none
     * matches or the list is empty.
     */
    public BasePage getFragmentByName(String fragmentName){
        for (BasePage basePage : this) {
            if(basePage.getFragmentName().equals(fragmentName)){
                return basePage;
            }
        }
        return null;
    }

    /**
     * Compares only against the last index: with three pages, index 2 gives true and index 3 gives
     * false.
     */
    public boolean hasFragmentOnPosition(int index){
        return this.size()-1>=index;
    }
}
