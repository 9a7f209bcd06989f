/*
 * Enumerates the two roles a connection can take, client or server.
 */
package unnamed;

/**
 * 连接角色信息
 *
 */
public enum ConnectionRole {
    CLIENT,
    SERVER
}
