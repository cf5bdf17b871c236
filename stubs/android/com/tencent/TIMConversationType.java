// Stand-in for the Tencent IM SDK (old root-package API): conversation kinds. Enums are
// Serializable, so the value goes through Intent extras and Bundles as the app does.
package com.tencent;

public enum TIMConversationType {
    Group
}
