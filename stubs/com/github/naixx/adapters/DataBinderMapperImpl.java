// Stand-in for the generated DataBinderMapperImpl of the helper library's adapters module,
// which no registry serves. ross.coloring.DataBinderMapperImpl lists it as a dependency; none of
// the app's layouts belong to that module, so it binds nothing and knows no layout tag.
package com.github.naixx.adapters;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }
}
