package android.databinding;

/**
 * The app-level mapper that DataBindingUtil creates in its static initialiser (new
 * DataBinderMapperImpl(), from this package). It hands every layout to this app's mapper, which
 * brings the base adapters' mapper with it through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new belvevex.clickcampussolution.com.bloomingdale.DataBinderMapperImpl());
  }
}
