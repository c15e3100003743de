package androidx.databinding;

/**
 * The mapper that DataBindingUtil looks up, as the data-binding compiler would generate it: it merges the
 * mappers of the app's packages that use data-binding layouts, each loaded when it is first asked as
 * <package>.DataBinderMapperImpl (addMapper takes the package name).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.calvetec.shareme");
        addMapper("com.calvetec.alldownloader");
        addMapper("com.calvetec.utils.fileexplorerutil");
    }
}
