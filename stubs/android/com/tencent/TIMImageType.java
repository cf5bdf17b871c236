// Stand-in for the Tencent IM SDK (old root-package API): the size class of an image in an image
// element. This stand-in keeps the original image and a thumb read from the same place.
package com.tencent;

public enum TIMImageType {
    Original,
    Thumb
}
