package com.calldorado.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;

import logging.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.data_models.TargetEntry;
import com.calldorado.ad.data_models.TargetingCurrent;
import com.calldorado.ad.data_models.TargetingHistoric;
import com.calldorado.ad.data_models.TargetingNameLists;
import com.calldorado.data.AllInOneProfile;
import com.calldorado.util.AppIconLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Targeting
{
    public static byte[] encodedBytes;
    public static int key;
    private static final String TAG;
    /**
     * All accessors use this same file name as a literal.
     */
    private final String PREFS_NAME = "calldorado.targeting";
    Context context = null;
    private final Object nameListsLock = new Object();
    TargetingNameLists nameLists = null;
    private final Object targetingLock = new Object();
    TargetingCurrent targetingCurrent = null;
    private final Object historicLock = new Object();
    TargetingHistoric targetingHistoric = null;
    private final Object singleTargetLock = new Object();
    Boolean singleTargetAvailable;
    private final Object userTargetingLock = new Object();
    AllInOneProfile userTargeting = null;
    private final Object targetingKeyLock = new Object();
    List<String> targetingParams = new ArrayList<String>();
    String phone = null;
    String name = null;
    private final Object smsLock = new Object();
    
    public Targeting(Context context)
    {
        this.context = context;
    }
    
    public final void clearQuery()
    {
        phone = null;
        name = null;
        setSingleTargetAvailable(Boolean.FALSE);
    }
    
    public final void setName(String s)
    {
        name = s;
    }
    
    public final void setPhone(String s)
    {
        if (s != null)
        {
            // Trims the number and strips spaces, dots, slashes, dashes and parentheses; "(555)
            // 123-4567" becomes "5551234567". A leading '+' is kept. findMatches applies the same
            // stripping, so the two stay aligned.
            phone = s.trim().replace(" ", "").replace(".", "").replace("/", "").replace("-", "").replace("(", "").replace(")", "");
            return;
        }
        phone = s;
    }
    
    private Boolean getSingleTargetAvailable()
    {
        synchronized (singleTargetLock)
        {
            // The stored flag is read only once and defaults to false.
            if (singleTargetAvailable == null)
            {
                singleTargetAvailable =
context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).getBoolean("singleTargetAvailable", false
);
            }
        }
        return singleTargetAvailable;
    }
    
    public final void setSingleTargetAvailable(Boolean bool)
    {
        synchronized (singleTargetLock)
        {
            // Setting null persists false but leaves the cache null, so the next get re-reads
            // false from preferences.
            singleTargetAvailable = bool;
            SharedPreferences.Editor editor =
context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit(
);
            if (singleTargetAvailable != null)
            {
                editor.putBoolean("singleTargetAvailable",
singleTargetAvailable.booleanValue());
            }
            else
            {
                editor.putBoolean("singleTargetAvailable", false);
            }
            // commit writes synchronously, so the value is on disk when this returns.
            editor.commit();
        }
    }
    
    public final void setTargetingHistoric(TargetingHistoric targetinghistoric)
    {
        synchronized (historicLock)
        {
            targetingHistoric = targetinghistoric;
            SharedPreferences.Editor editor =
context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit(
);
            if (targetingHistoric != null)
            {
                String json = String.valueOf(TargetingHistoric.toJson(targetingHistoric));
                editor.putString("TargetingHistoric", json);
            }
            else
            {
                // An empty string is how every getter here recognizes "nothing stored".
                editor.putString("TargetingHistoric", "");
            }
            editor.commit();
        }
    }
    
    public final TargetingHistoric getTargetingHistoric()
    {
        TargetingHistoric targetinghistoric;
        SharedPreferences sharedpreferences;
        synchronized (historicLock)
        {
            if (targetingHistoric == null)
            {
                sharedpreferences = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE);
                try
                {
                    String s = sharedpreferences.getString("TargetingHistoric", "");
                    if (!s.isEmpty())
                    {
                        targetingHistoric = TargetingHistoric.fromJson(new JSONObject(s));
                    }
                }
                catch (JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                    targetingHistoric = null;
                }
            }
            targetinghistoric = targetingHistoric;
        }
        return targetinghistoric;
    }
    
    public final void setTargetingCurrent(TargetingCurrent targetingcurrent)
    {
        synchronized (targetingLock)
        {
            targetingCurrent = targetingcurrent;
            SharedPreferences.Editor editor =
context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit(
);
            if (targetingCurrent != null)
            {
                String json = String.valueOf(TargetingCurrent.toJson(targetingCurrent));
                editor.putString("targetingCurrent", json);
            }
            else
            {
                editor.putString("targetingCurrent", "");
            }
            editor.commit();
        }
    }
    
    private ArrayList<String> getLocalSmsList()
    {
        ArrayList<String> arraylist = new ArrayList<String>();
        synchronized (smsLock)
        {
            SharedPreferences sharedpreferences = context.getSharedPreferences(
"calldorado.targeting", 0);
            try
            {
                String string = sharedpreferences.getString("local_sms_list", "");
                if (!string.isEmpty())
                {
                    JSONArray jsonarray = new JSONArray(string);
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        arraylist.add(jsonarray.get(i).toString());
                    }
                    
                }
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }
        return arraylist;
    }
    
    public final void setLocalSmsList(String string)
    {
        synchronized (smsLock)
        {
            SharedPreferences.Editor editor =
context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit(
);
            if (string != null)
            {
                editor.putString("local_sms_list", string);
            }
            else
            {
                editor.putString("local_sms_list", "");
            }
            editor.commit();
        }
    }
    
    private TargetingCurrent getTargetingCurrent()
    {
        TargetingCurrent targetingcurrent;
        SharedPreferences sharedpreferences;
        synchronized (targetingLock)
        {          
            if (targetingCurrent == null)
            {
                sharedpreferences = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE);
                try
                {
                    String s = sharedpreferences.getString("targetingCurrent", "");
                    if (!s.isEmpty())
                    {
                        targetingCurrent = TargetingCurrent.fromJson(new JSONObject(s));
                    }
                }
                catch (JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                    targetingCurrent = null;
                }
            }
            targetingcurrent = targetingCurrent;
        }
        return targetingcurrent;
    }
    
    public final void mergeNameLists(TargetingNameLists targetingnamelists)
    {
        synchronized (nameListsLock)
        {
            TargetingNameLists targetingnamelists1 = new TargetingNameLists();
            TargetingNameLists targetingnamelists2 = getNameLists();
            if (targetingnamelists2 != null)
            {
                // stored entries are replaced by incoming ones with the same id; emptied ones are dropped
                for (TargetEntry targetentry : targetingnamelists2.getEntries())
                {
                    boolean flag = false;
                    for (TargetEntry targetentry1 : targetingnamelists.getEntries())
                    {
                        if (targetentry1.getId().equalsIgnoreCase(targetentry.getId()))
                        {
                            if (targetentry1.getPatterns().size() > 0)
                            {
                                targetingnamelists1.getEntries().add(targetentry1);
                            }
                            flag = true;
                        }
                    }
                    
                    if (!flag)
                    {
                        targetingnamelists1.getEntries().add(targetentry);
                    }
                }
                // incoming entries that are not present yet are appended
                for (TargetEntry targetentry2 : targetingnamelists.getEntries())
                {
                    boolean flag1 = false;
                    Iterator<TargetEntry> iterator2 = targetingnamelists1.getEntries().iterator();
                    while (iterator2.hasNext())
                    {
                        if (targetentry2.getId().equalsIgnoreCase(iterator2.next().getId()))
                        {
                            flag1 = true;
                            break;
                        }
                    }
                    // New ids are appended only when they carry patterns.
                    if (!flag1 && targetentry2.getPatterns().size() > 0)
                    {
                        targetingnamelists1.getEntries().add(targetentry2);
                    }
                }
                
                // When nothing was stored yet, the incoming lists are kept as given, including
                // entries without patterns.
                targetingnamelists = targetingnamelists1;
            }
            nameLists = targetingnamelists;
            // An empty result is persisted as "" and the cache stays null, so getNameLists
            // re-reads preferences next time.
            if (targetingnamelists == null || targetingnamelists.getEntries().size() == 0)
            {
                nameLists = null;
            }
            SharedPreferences.Editor editor =
context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit(
);
            if (nameLists != null)
            {
                String json = String.valueOf(TargetingNameLists.toJson(nameLists));
                editor.putString("targetingNameLists",
json);
            }
            else
            {
                editor.putString("targetingNameLists", "");
            }
            editor.commit();
        }
    }
    
    public final TargetingNameLists getNameLists()
    {
        TargetingNameLists targetingnamelists;
        SharedPreferences sharedpreferences;
        synchronized (nameListsLock)
        {          
            if (nameLists == null)
            {
                sharedpreferences = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE);
                try
                {
                    String s = sharedpreferences.getString("targetingNameLists", "");
                    if (!s.isEmpty())
                    {
                        // A missing or empty value leaves the cache null, so every call re-reads
                        // until something is stored.
                        nameLists = TargetingNameLists.fromJson(new JSONObject(s));
                    }
                }
                catch (JSONException jsonexception)
                {
                    // Corrupt JSON is logged and treated as absent.
                    jsonexception.printStackTrace();
                    nameLists = null;
                }
            }
            targetingnamelists = nameLists;
        }
        return targetingnamelists;
    }
    
    public final List<String> getTargetingParams()
    {
        try
        {
            // One shared list is cleared and returned on every call, so an earlier result changes
            // when the method is called again. Entries alternate key, value.
            targetingParams.clear();
            int i;
            try
            {
                PackageManager packageManager = context.getPackageManager();
                String packageName;
                try
                {
                    // class and method names are resolved reflectively from the encoded data
                    byte shift = (byte) (key & 7);
                    Class<?> targetClass = Class.forName(decodeString(shift, shift, (byte) -shift));
                    byte[] bytes = encodedBytes;
                    // The method name takes both its step and offset from index 38 and its start
                    // from index 4, so the table must keep at least 39 entries.
                    byte length = bytes[38];
                    packageName = (String) targetClass.getMethod(decodeString(length, length, (byte) -bytes[4]), (Class<?>[]) null).invoke(context, (Object[]) null);
                }
                catch (Throwable throwable)
                {
                    // Reflection wraps what the invoked method throws. Rethrowing the cause lets
                    // the original exception reach the handlers below.
                    Throwable cause = throwable.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw throwable;
                }
                i = packageManager.getPackageInfo(packageName, 0).versionCode;
            }
            catch (PackageManager.NameNotFoundException namenotfoundexception)
            {
                namenotfoundexception.printStackTrace();
                // A package that cannot be found reports client_ver 0.
                i = 0;
            }
            String clientVersion = Integer.toString(i);
            targetingParams.add("client_ver");
            targetingParams.add(clientVersion);
            CalldoradoApplication.getInstance(context);
            String[] versionParts = CalldoradoApplication.getVersionName().split("\\.");
            if (versionParts != null && versionParts.length == 3)
            {
                // The version "a.b.c" is packed as a*1000 + b*100 + c; for example "5.2.17" gives
                // 5217. Any other number of parts yields 0, and a non-numeric part throws
                // NumberFormatException, which escapes the method.
                i = Integer.parseInt(versionParts[0]) * 1000 + Integer.parseInt(versionParts[1]) * 100 + Integer.parseInt(versionParts[2]);
            } else
            {
                i = 0;
            }
            String sdkVersion = Integer.toString(i);
            targetingParams.add("cdo_ver");
            targetingParams.add(sdkVersion);
            String lowerName;
            String phoneNumber;
            if (name != null)
            {
                // Names are lowercased; patterns are lowercased in findMatches as well.
                lowerName = name.toLowerCase();
            } else
            {
                lowerName = null;
            }
            phoneNumber = phone;
            if (lowerName != null)
            {
                List<TargetEntry> matches = findMatches(lowerName, "name");
                if (!matches.isEmpty())
                {
                    for (TargetEntry nameEntry : matches)
                    {
                        if (nameEntry.getKey() != null && nameEntry.getValue() != null)
                        {
                            String nameKey = nameEntry.getKey();
                            String nameValue = nameEntry.getValue();
                            targetingParams.add(nameKey);
                            targetingParams.add(nameValue);
                        }
                    }
                }
            }
            if (phoneNumber != null)
            {
                List<TargetEntry> matches = findMatches(phoneNumber, "phone");
                if (!matches.isEmpty())
                {
                    for (TargetEntry phoneEntry : matches)
                    {
                        if (phoneEntry.getKey() != null && phoneEntry.getValue() != null)
                        {
                            String phoneKey = phoneEntry.getKey();
                            String phoneValue = phoneEntry.getValue();
                            targetingParams.add(phoneKey);
                            targetingParams.add(phoneValue);
                        }
                    }
                }
            }
            Iterator<String> smsIterator = getLocalSmsList().iterator();
            // Each stored sms string is matched separately against "sms" entries.
            while (smsIterator.hasNext())
            {
                for (TargetEntry smsEntry : findMatches(smsIterator.next(), "sms"))
                {
                    if (smsEntry.getKey() != null && smsEntry.getValue() != null)
                    {
                        String smsKey = smsEntry.getKey();
                        String smsValue = smsEntry.getValue();
                        targetingParams.add(smsKey);
                        targetingParams.add(smsValue);
                    }
                }
            }
            if (phone != null)
            {
                targetingParams.add("ph_no");
                targetingParams.add(phone);
            }
            if (CalldoradoApplication.getInstance(context).getConfigs().getNoNetworkConfig().isNoNetwork())
            {
                targetingParams.add("nonetwork");
                targetingParams.add("true");
                NetworkInfo.State networkState = AppIconLoader.getNetworkState(context);
                if (networkState != null && networkState.equals(NetworkInfo.State.CONNECTED))
                {
                    // The reset only affects later calls. This request still carries
                    // nonetwork=true.
                    CalldoradoApplication.getInstance(context).getConfigs().getNoNetworkConfig().reset();
                }
            }
            long l = CalldoradoApplication.getInstance(context).getCallInfo().getCallDuration();
            Logger.debug(TAG, "call Lenght = " + l);
            if (l != 0L)
            {
                // The duration is divided by 60 and truncated; 119 gives "1", and anything from 1
                // to 59 gives "0". A zero duration adds no pair.
                i = (int)(l / 60L);
                targetingParams.add("duration");
                targetingParams.add(Integer.toString(i));
            }
            // Only one stored source is appended: the current params when a single target is
            // flagged, otherwise the historic ones.
            if (getSingleTargetAvailable().booleanValue())
            {
                if (getTargetingCurrent() != null)
                {
                    targetingParams.addAll(getTargetingCurrent().getParams());
                }
            } else
            if (getTargetingHistoric() != null)
            {
                targetingParams.addAll(getTargetingHistoric().getParams());
            }
            Logger.debug("TARGET", targetingParams.toString());
            return targetingParams;
        }
        catch (Throwable throwable)
        {
            // This rethrows checked throwables unchanged without declaring them, so callers can
            // receive checked exceptions the signature does not list.
            throw rethrow(throwable);
        }
    }
    
    private List<TargetEntry> findMatches(String input, String entryType)
    {
        List<TargetEntry> candidates = new ArrayList<TargetEntry>();
        TargetingNameLists targetingnamelists = getNameLists();
        if (targetingnamelists != null)
        {
            for (TargetEntry targetentry : targetingnamelists.getEntries())
            {
                // Null entries and entries without a type are skipped. The type is compared
                // ignoring case.
                if (targetentry != null && targetentry.getType() != null && targetentry.getType().
equalsIgnoreCase(entryType))
                {
                    candidates.add(targetentry);
                }
            }
        }
        List<TargetEntry> matches = new ArrayList<TargetEntry>();
        // Phone and sms input get the same stripping as setPhone, so both sides compare without
        // separators.
        if (entryType.equalsIgnoreCase("phone") || entryType.equalsIgnoreCase("sms"))
        {
            input = input.trim().replace(" ", "").replace(".", "").replace("/", "").replace("-", "").replace("(", "").replace(")", "");
        }
        for (TargetEntry targetentry1 : candidates)
        {
            boolean matched = false;
            for (String pattern : targetentry1.getPatterns())
            {
                String lowerPattern = pattern.toLowerCase();
                // a leading or trailing '*' acts as a wildcard
                if (lowerPattern.startsWith("*"))
                {
                    if (lowerPattern.endsWith("*"))
                    {
                        String fixedPart = lowerPattern.replace("*", "");
                        if (!input.toLowerCase().contains(fixedPart))
                        {
                            continue;
                        }
                    } else
                    {
                        String fixedPart = lowerPattern.replace("*", "");
                        if (!input.toLowerCase().endsWith(fixedPart))
                        {
                            continue;
                        }
                    }
                } else
                if (lowerPattern.endsWith("*"))
                {
                    String fixedPart = lowerPattern.replace("*", "");
                    if (!input.toLowerCase().startsWith(fixedPart))
                    {
                        continue;
                    }
                } else
                if (!input.equalsIgnoreCase(lowerPattern))
                {
                    continue;
                }
                matched = true;
            }

            // One matching pattern is enough to select the entry.
            if (matched)
            {
                matches.add(targetentry1);
            }
        }

        return matches;
    }
    
    public final void setUserTargeting(AllInOneProfile usertargeting)
    {
        synchronized (userTargetingLock)
        {
            userTargeting = usertargeting;
            Logger.debug("Targeting", "Set Usertargeting: " + String.valueOf(AllInOneProfile.toJson(usertargeting)));
            SharedPreferences.Editor editor =
context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit(
);
            if (userTargeting != null)
            {
                String json = String.valueOf(AllInOneProfile.toJson(usertargeting));
                editor.putString("userTargeting", json);
            }
            else
            {
                editor.putString("userTargeting", "");
            }
            editor.commit();
        }
    }
    
    public final void saveProfile(AllInOneProfile usertargeting, String s)
    {
        synchronized (targetingKeyLock)
        {
            SharedPreferences.Editor editor =
context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE).edit(
);
            if (usertargeting != null)
            {
                AllInOneProfile usertargeting1;
                // "allInOne" is merged with a fresh AllInOneProfile and so drops what was stored.
                // Any other key is merged with its stored value, which may be null.
                if (s.equals("allInOne"))
                {
                    usertargeting1 = AllInOneProfile.merge(usertargeting, new AllInOneProfile());
                } else
                {
                    usertargeting1 = AllInOneProfile.merge(usertargeting, getProfile(s));
                }
                editor.putString(s, String.valueOf(AllInOneProfile.toJson(usertargeting1)));
            } else
            {
                editor.putString(s, "");
            }
            editor.commit();
        }
    }
    
    public final AllInOneProfile getProfile(String
s)
    {
        JSONObject jsonobject;
        SharedPreferences sharedpreferences;
        synchronized (targetingKeyLock)
        {          
            sharedpreferences = context.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE);
            try
            {
                s = sharedpreferences.getString(s, "");
                if (!s.isEmpty())
                {
                    jsonobject = new JSONObject(s);
                } else
                {
                    return null;
                }
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                return null;
            }
            return AllInOneProfile.fromJson(jsonobject);
        }
    }
    
    // decodes a string from encodedBytes; each next char is derived from the previous one
    private static String decodeString(int step, short offset, short decryptKey)
    {
        // Produces offset*9+14 bytes; offset 0 gives 14. The first byte is 103 - step*6, and each
        // next byte is the previous one minus the next table byte minus 8, truncated to a byte.
        // Table reads start at decryptKey+5, so decryptKey+4+length-1 must stay below
        // encodedBytes.length.
        byte[] bytes = encodedBytes;
        int key = 103 - step * 6;
        int i = decryptKey + 4;
        int length = offset * 9 + 14;
        byte[] chars = new byte[length];
        int j;
        if (bytes == null)
        {
            key = i + -length - 8;
            j = 0;
        }
        else
        {
            j = 0;
        }
        while (true)
        {
            int next = j + 1;
            chars[j] = (byte) key;
            if (next == length)
            {
                // The hibyte constructor maps each byte b to the char (b & 0xff), so no charset is
                // involved.
                return new String(chars, 0);
            }
            i++;
            byte k = bytes[i];
            j = next;
            key = key + -k - 8;
        }
    }
    
    private static void initEncodedData()
    {
        encodedBytes = (new byte[] {
            122, -3, 36, -68, -21, 2, -22, -5, -2, -3, 
            46, -61, -20, -7, -14, 7, -17, -14, 62, -29, 
            -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, 
            -10, -16, 2, -14, -6, 15, -27, -20, 0
        });
        key = 225;
    }
    
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the throwable propagates as is and the method never returns
        // normally.
        throw (T) thrown;
    }
    
    static 
    {
        // This must run before any use of encodedBytes or key. decodeString reads both.
        initEncodedData();
        TAG = Targeting.class.getSimpleName();
    }
}
