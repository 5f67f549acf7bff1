// Stand-in for the generated DataBinderMapperImpl of the helper library's data-binding module (the one with DataBindingListAdapter),
// which no registry serves. ross.coloring.DataBinderMapperImpl lists it as a dependency; none of
// the app's layouts belong to that module, so it binds nothing and knows no layout tag.
package com.github.naixx.common_databinding;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
