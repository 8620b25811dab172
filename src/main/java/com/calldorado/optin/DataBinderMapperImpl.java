package com.calldorado.optin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calldorado.optin.databinding.ActivityOverlayGuide11BindingImpl;
import com.calldorado.optin.databinding.PageGenericBindingImpl;
import com.calldorado.optin.databinding.PageWelcomeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the opt-in's data-binding layouts to their binding classes. A layout's root carries the tag
 * "layout/NAME_0", which is checked before the binding is built.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYOVERLAYGUIDE11 = 1;
  private static final int LAYOUT_PAGEGENERIC = 2;
  private static final int LAYOUT_PAGEWELCOME = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_overlay_guide_11, LAYOUT_ACTIVITYOVERLAYGUIDE11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_generic, LAYOUT_PAGEGENERIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_welcome, LAYOUT_PAGEWELCOME);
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
        case  LAYOUT_ACTIVITYOVERLAYGUIDE11: {
          if ("layout/activity_overlay_guide_11_0".equals(tag)) {
            return new ActivityOverlayGuide11BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_overlay_guide_11 is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGEGENERIC: {
          if ("layout/page_generic_0".equals(tag)) {
            return new PageGenericBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_generic is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGEWELCOME: {
          if ("layout/page_welcome_0".equals(tag)) {
            return new PageWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_welcome is invalid. Received: " + tag);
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
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.includingz, "includingz");
      sKeys.put(BR.includus, "includus");
      sKeys.put(BR.onClickClass, "onClickClass");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_overlay_guide_11_0", R.layout.activity_overlay_guide_11);
      sKeys.put("layout/page_generic_0", R.layout.page_generic);
      sKeys.put("layout/page_welcome_0", R.layout.page_welcome);
    }
  }
}
