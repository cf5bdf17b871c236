// Stand-in for the Tencent IM SDK (old root-package API): the size class of an image in an image
// element. This stand-in keeps only the original image.
package com.tencent;

public enum TIMImageType {
    Original
}
