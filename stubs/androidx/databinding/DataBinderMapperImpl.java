/*
 * Stand-in for the class that the data-binding compiler generates in a real build: the root mapper, which
 * merges the app's own mapper (com.sylavel.handset.DataBinderMapperImpl, which brings in the others).
 */
package androidx.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName("com.sylavel.handset.DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app's data-binding mapper is not in the build", e);
        }
    }
}
