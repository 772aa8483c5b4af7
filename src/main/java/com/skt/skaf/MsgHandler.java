package com.skt.skaf;

/**
 * Marks the class that owns the kernel's message handler; SKAF_Activity implements it.
 */
interface MsgHandler {
}
