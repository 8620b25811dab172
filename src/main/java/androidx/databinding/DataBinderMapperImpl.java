package androidx.databinding;

/**
 * The data binding compiler writes this class into every app that uses data binding: DataBindingUtil reads its
 * layouts through it. It hands on to the app's own mapper, which names the mappers of the libraries after it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new weldavex.phoneblocker.DataBinderMapperImpl());
    }
}
