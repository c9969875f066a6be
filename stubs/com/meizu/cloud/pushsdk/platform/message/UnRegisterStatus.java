// Stand-in for the maker's push SDK (com.meizu.cloud.pushsdk): the answer to unregistering, which the
// app never asks for, so the stand-in sends none.
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}
