/*
 * Six opcode constants; their declaration order fixes each ordinal.
 */
package unnamed;

public enum Opcode {

    CONTINUOUS, TEXT, BINARY, PING, PONG, CLOSING,
}
