/*
 * Builds a hex checksum over the raw bytes of two layout resources. getLayoutChecksum adds both
 * resource ids to a list held by the instance, then readInAllLayouts reads each resource in list
 * order into one buffer. calcMd5 digests that buffer with MessageDigest and renders the digest as
 * zero-padded hex.
 */
package com.calldorado.util.crypt;

import android.content.Context;

import logging.Logger;

import com.calldorado.android.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Computes a checksum over the raw bytes of the SDK's layout resources.
 */
public class Tamper {
    private static final String TAG = "Tamper";
    private ArrayList<Integer> cdoLayoutList = new ArrayList<>();

    public String getLayoutChecksum(Context context) {
        cdoLayoutList.add(R.layout.cdo_activity_caller_id);
        cdoLayoutList.add(R.layout.cdo_card_generic_list_item);
        return readInAllLayouts(context);
    }

    private String readInAllLayouts(Context context){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        for (int int_from_list : cdoLayoutList) {
            // A resource whose read throws IOException is skipped after its stack trace is
            // printed, so the checksum then covers only the layouts that were read.
            try {
                InputStream inputStream = context.getResources().openRawResource(int_from_list);
                byte[] buffer1 = new byte[inputStream.available()];
                inputStream.read(buffer1);
                outputStream.write(buffer1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return calcMd5(outputStream.toByteArray());
    }

    private String calcMd5(byte[] bytes){
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("");
            md.reset();
            md.update(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (md != null) {
            byte[] byteData = md.digest();
            // Signum 1 makes the digest a non-negative number, so toString(16) has no minus sign
            // but drops leading zero digits.
            BigInteger bigInt = new BigInteger(1,byteData);
            StringBuilder hashtext = new StringBuilder(bigInt.toString(16));
            // Pads back to 32 characters, the hex length of a 16-byte digest; a digest starting
            // with byte 0x0a gives 31 digits from toString and gets one zero prepended.
            while(hashtext.length() < 32 ){
                hashtext.insert(0, "0");
            }
            return hashtext.toString();
        } else {
            Logger.log(TAG, "md = null");
        }
        // Reached only when no MessageDigest instance could be obtained.
        return null;
    }
}
