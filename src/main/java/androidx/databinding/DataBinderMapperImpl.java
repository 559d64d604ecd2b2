package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up: it merges the app's own mapper (and, through it, the
 * library mappers it depends on). The data-binding compiler generates it per app in this package.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new in.valririx.DataBinderMapperImpl());
    }
}
