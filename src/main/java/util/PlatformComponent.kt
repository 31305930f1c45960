package util

/** A platform-side component that a mapping step hands over to be wrapped in an adapter.PlatformComponentAdapter. */
interface PlatformComponent
