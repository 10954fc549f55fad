// Small working replacement for esafirm's ImagePicker (see ../features/ImagePicker.java): a picked image,
// whose path is a readable local file.
package com.esafirm.imagepicker.model;

public class Image {

    private final long id;
    private final String name;
    private final String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
