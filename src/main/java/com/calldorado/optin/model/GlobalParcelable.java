package com.calldorado.optin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of the opt-in's models that travel in intents. A model is written as its class name and
 * its JSON form (the same Gson form the lists are stored in), and read back into that class.
 */
public abstract class GlobalParcelable implements Parcelable, Serializable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.ClassLoaderCreator<GlobalParcelable> CREATOR =
            new Parcelable.ClassLoaderCreator<GlobalParcelable>() {
                @Override
                public GlobalParcelable createFromParcel(Parcel source, ClassLoader loader) {
                    String className = source.readString();
                    String json = source.readString();
                    try {
                        Class<?> cls = Class.forName(className, true,
                                loader != null ? loader : GlobalParcelable.class.getClassLoader());
                        return (GlobalParcelable) new Gson().fromJson(json, cls);
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException("Unknown model " + className, e);
                    }
                }

                @Override
                public GlobalParcelable createFromParcel(Parcel source) {
                    return createFromParcel(source, null);
                }

                @Override
                public GlobalParcelable[] newArray(int size) {
                    return new GlobalParcelable[size];
                }
            };
}
