package androidx.databinding;

/**
 * The mapper that DataBindingUtil looks up, as the data-binding compiler would generate it: it merges the
 * mappers of the app's packages that use data-binding layouts, each loaded by name when it is first asked.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.calvetec.shareme.DataBinderMapperImpl");
        addMapper("com.calvetec.alldownloader.DataBinderMapperImpl");
        addMapper("com.calvetec.utils.fileexplorerutil.DataBinderMapperImpl");
    }
}
