// Replacement for Android-PickerView as this app calls it (a modified copy of the library): com.contrarywind.interfaces.IPickerViewData,
// an item that gives its own text in a picker wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
