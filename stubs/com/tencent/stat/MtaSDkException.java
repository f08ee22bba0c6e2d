/* Stand-in for an analytics service's start-up error (stubs/). */
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
