package com.selnovo.monsters;

/**
 * Declares no constants, and being final it cannot be subclassed.
 */
public final class ReservedIds {
}
