// Stand-in for the maker's push SDK (com.meizu.cloud.pushsdk): the answer to subscribing tags, which the
// app never asks for, so the stand-in sends none.
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
