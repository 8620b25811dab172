/*
 * Holds one configuration entry, made of a key and value with a timestamp, a priority and a list
 * of child entries, and lets it travel between components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order (key, value, timestamp, children,
 * priority), or each read lands on the wrong value. CREATOR is what Parcel uses to rebuild
 * instances and arrays.
 */
package com.calldorado.android.inapp.cdo.communication;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ConfigData implements Parcelable
{
    private String key;
    private String value;
    /**
     * Zero until set; ConfigDatabaseHelper stores it and overwrites a row only when a larger
     * timestamp arrives.
     */
    private long timestamp = 0;
    /**
     * Starts as an empty list rather than null; setChildren replaces the list itself, not its
     * contents.
     */
    private List<ConfigData> children = new ArrayList<ConfigData>();
    private int priority = 0;

    public ConfigData()
    {
    }

    public ConfigData(String key, String value)
    {
        this.key = key;
        this.value = value;
    }

    public final String getKey()
    {
        return key;
    }

    public final String getValue()
    {
        return value;
    }

    public final List<ConfigData> getChildren()
    {
        return children;
    }

    public final void setChildren(List<ConfigData> children)
    {
        this.children = children;
    }

    public final long getTimestamp()
    {
        return timestamp;
    }

    public final void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public final int getPriority()
    {
        return priority;
    }

    public final void setPriority(int priority)
    {
        this.priority = priority;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(key);
        dest.writeString(value);
        dest.writeLong(timestamp);
        // writeList writes each child through its own writeToParcel, so the whole tree is written
        // recursively.
        dest.writeList(children);
        dest.writeInt(priority);
    }

    protected ConfigData(Parcel in)
    {
        this.key = in.readString();
        this.value = in.readString();
        this.timestamp = in.readLong();

        final ClassLoader loader = new ClassLoader(ConfigData.class.getClassLoader())
        {
            @Override
            public Class<?> loadClass(String name) throws ClassNotFoundException
            {
                return super.loadClass(name);
            }
        };

        // readArrayList rebuilds each child through this class's CREATOR, using loader to load the
        // classes named in the parcel.
        this.children = in.readArrayList(loader);
        this.priority = in.readInt();

    }

    public static final Creator<ConfigData> CREATOR = new Creator<ConfigData>()
    {
        @Override
        public ConfigData createFromParcel(Parcel in)
        {
            return new ConfigData(in);
        }

        @Override
        public ConfigData[] newArray(int size)
        {
            return new ConfigData[size];
        }
    };
}
