/*
 * Abstract binding for a layout that exposes no views or variables; its one constructor only
 * forwards to ViewDataBinding.
 */
package in.valririx.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class OptionChainSymbolLsitDialogBinding extends ViewDataBinding {

  protected OptionChainSymbolLsitDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
