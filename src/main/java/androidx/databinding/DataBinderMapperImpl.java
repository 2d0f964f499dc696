/*
 * Seeds the merged mapper with the app mapper; the merged base class then asks every mapper it
 * collects to resolve layouts and binding ids.
 */
package androidx.databinding;

import app.databinding.AppDataBinderMapper;

/**
 * DataBindingUtil creates this class by name. It holds the app's mapper, whose
 * collectDependencies brings in the feature, feedback, lb_common and adapters mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new AppDataBinderMapper());
    }
}
