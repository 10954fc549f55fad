// Small working replacement for esafirm's ImagePicker (see ImagePicker.java): when the picker returns.
// Android's own picker always returns right after the pick.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    NONE,
    ALL,
    CAMERA_ONLY,
    GALLERY_ONLY
}
