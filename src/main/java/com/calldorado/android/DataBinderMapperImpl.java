package com.calldorado.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calldorado.android.databinding.CdoActivitySettingsBindingImpl;
import com.calldorado.android.databinding.CdoViewpageReminderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the SDK's data-binding layouts to their binding classes. A layout's root carries the tag
 * "layout/NAME_0", which is checked before the binding is built.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_CDOACTIVITYSETTINGS = 1;
  private static final int LAYOUT_CDOVIEWPAGEREMINDER = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cdo_activity_settings, LAYOUT_CDOACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cdo_viewpage_reminder, LAYOUT_CDOVIEWPAGEREMINDER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CDOACTIVITYSETTINGS: {
          if ("layout/cdo_activity_settings_0".equals(tag)) {
            return new CdoActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cdo_activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_CDOVIEWPAGEREMINDER: {
          if ("layout/cdo_viewpage_reminder_0".equals(tag)) {
            return new CdoViewpageReminderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cdo_viewpage_reminder is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a merge root, so there is never more than one root view.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/cdo_activity_settings_0", R.layout.cdo_activity_settings);
      sKeys.put("layout/cdo_viewpage_reminder_0", R.layout.cdo_viewpage_reminder);
    }
  }
}
