package androidx.databinding;

/**
 * Normally written by the data-binding compiler: the mapper DataBindingUtil loads, which adds the
 * app's mapper (and through it the library mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zenvifen.vsheetmusic.DataBinderMapperImpl());
  }
}
