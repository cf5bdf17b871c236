// Stand-in for the Tencent IM SDK (old root-package API): a user's profile. The app only holds it
// as a field type (SxbMsgInfo.profile).
package com.tencent;

public class TIMUserProfile {
}
