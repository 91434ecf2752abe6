/*
 * Connects layout resources to their data-binding classes. A layout resource id is first mapped to
 * a small local id through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks the root view's
 * tag against the expected "layout/<name>_0" string before building the binding. getLayoutId goes
 * the other way, from tag to resource id, and convertBrIdToString turns the BR ids into property
 * names. collectDependencies adds the library's base adapter mapper alongside this one.
 */
package belvevex.clickcampussolution.com.bloomingdale;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import belvevex.clickcampussolution.com.bloomingdale.databinding.ActivityRefAddStudentBindingImpl;
import belvevex.clickcampussolution.com.bloomingdale.databinding.ActivityReferenceBindingImpl;
import belvevex.clickcampussolution.com.bloomingdale.databinding.FooterControlBindingImpl;
import belvevex.clickcampussolution.com.bloomingdale.databinding.InCallScreenBindingImpl;
import belvevex.clickcampussolution.com.bloomingdale.databinding.OnboardingMainBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYREFADDSTUDENT = 1;

  private static final int LAYOUT_ACTIVITYREFERENCE = 2;

  private static final int LAYOUT_FOOTERCONTROL = 3;

  private static final int LAYOUT_INCALLSCREEN = 4;

  private static final int LAYOUT_ONBOARDINGMAIN = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ref_add_student, LAYOUT_ACTIVITYREFADDSTUDENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reference, LAYOUT_ACTIVITYREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.footer_control, LAYOUT_FOOTERCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.in_call_screen, LAYOUT_INCALLSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_main, LAYOUT_ONBOARDINGMAIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A zero here means layoutId is none of the five layouts, so the method falls through to null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag at all cannot be matched, so this throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYREFADDSTUDENT: {
          // Only the _0 tag of each layout is accepted. Any other tag, such as another layout's
          // string, throws an IllegalArgumentException naming the received tag.
          if ("layout/activity_ref_add_student_0".equals(tag)) {
            return new ActivityRefAddStudentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ref_add_student is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREFERENCE: {
          if ("layout/activity_reference_0".equals(tag)) {
            return new ActivityReferenceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reference is invalid. Received: " + tag);
        }
        case  LAYOUT_FOOTERCONTROL: {
          if ("layout/footer_control_0".equals(tag)) {
            return new FooterControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for footer_control is invalid. Received: " + tag);
        }
        case  LAYOUT_INCALLSCREEN: {
          if ("layout/in_call_screen_0".equals(tag)) {
            return new InCallScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for in_call_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ONBOARDINGMAIN: {
          if ("layout/onboarding_main_0".equals(tag)) {
            return new OnboardingMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for onboarding_main is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays give null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked. After that check, every path returns null, so no
    // multi-root binding is ever built.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/footer_control_0" gives R.layout.footer_control. An unknown tag gives
    // 0, the same result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0 or 1.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because this class has the same simple name, DataBinderMapperImpl.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    /**
     * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag. Being in a nested class, it is built
     * only when getLayoutId first touches it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_ref_add_student_0", R.layout.activity_ref_add_student);
      sKeys.put("layout/activity_reference_0", R.layout.activity_reference);
      sKeys.put("layout/footer_control_0", R.layout.footer_control);
      sKeys.put("layout/in_call_screen_0", R.layout.in_call_screen);
      sKeys.put("layout/onboarding_main_0", R.layout.onboarding_main);
    }
  }

  private static class InnerBrLookup {
    /**
     * Names for BR ids 0 and 1, matching the constants in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "controller");
    }
  }
}
