// Stand-in for the generated DataBinderMapperImpl of the helper library's Rx data-binding module,
// which no registry serves. ross.coloring.DataBinderMapperImpl lists it as a dependency; none of
// the app's layouts belong to that module, so it binds nothing and knows no layout tag.
package com.github.naixx.commonrxdatabinding;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
