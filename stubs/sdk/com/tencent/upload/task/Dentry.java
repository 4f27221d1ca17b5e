// Stand-in for the Tencent cloud upload SDK (com.tencent.upload.task): an entry (directory or file)
// in the cloud file space. Type 0 is a directory; other types are files.
package com.tencent.upload.task;

public class Dentry {
    public static final int DIR = 0;

    private final int type;
    private String path;
    private String attribute;

    public Dentry(int type) {
        this.type = type;
    }

    public Dentry setPath(String path) {
        this.path = path;
        return this;
    }

    public Dentry setAttribute(String attribute) {
        this.attribute = attribute;
        return this;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getAttribute() {
        return attribute;
    }

    @Override
    public String toString() {
        return "Dentry [type=" + type + ", path=" + path + "]";
    }
}
