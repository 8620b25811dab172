/*
 * Fingerprints the view hierarchy of two inflated layouts by joining view class names and hashing
 * the result. getMd5OfLayouts inflates both layouts under a themed context and walks each tree,
 * appending class names to the instance's StringBuilder. It then digests the bytes of that string
 * and Base64-encodes the digest.
 */
package com.calldorado.util.crypt;

import android.content.Context;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger;

import com.calldorado.android.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tamper2 {
    private StringBuilder sb = new StringBuilder();
    private static final String TAG = "Tamper2";

    private String printFullTree(Context context) {
        LayoutInflater inflater = (LayoutInflater) new ContextThemeWrapper(context, R.style.CdoAppTheme).getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
        // A null parent means layout params from the root element are not applied; that does not
        // change the class names collected.
        View rootView = inflater.inflate(R.layout.cdo_aftercall, null);
        View childView = inflater.inflate(R.layout.cdo_card_generic_list_item, null);

        recursiveLoopChildren(rootView, true);
        recursiveLoopChildren(childView, true);

        Logger.log(TAG,"Combined layouts = " + sb.toString());
        return sb.toString();
    }

    /**
     * Appends the root's class name first, then each child's name before descending into that
     * child, giving a pre-order listing of the whole tree.
     */
    private void recursiveLoopChildren(View yourView, boolean isRoot) {
        if (yourView == null) return;
        if (isRoot) sb.append(yourView.getClass().getName());

        if (yourView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) yourView).getChildCount(); i++) {
                View child = ((ViewGroup) yourView).getChildAt(i);
                sb.append(child.getClass().getName());
                recursiveLoopChildren(child, false);
            }
        }
    }

    private String getMd5Base64(byte[] str){
        try {
            MessageDigest md = MessageDigest.getInstance("");
            // Flag 0 is Base64.DEFAULT, which ends the output with a newline; trim strips it so
            // only the bare encoding is returned.
            return Base64.encodeToString(md.digest(str),0).trim();
        } catch(NoSuchAlgorithmException e){
            e.printStackTrace();
            return null;
        }
    }

    public String getMd5OfLayouts(Context context){
        // getBytes uses the platform default charset; Java class names here are ASCII, so any
        // ASCII-compatible charset yields the same bytes.
        return getMd5Base64(printFullTree(context).getBytes());
    }
}
