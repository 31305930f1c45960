package adapter

import util.PlatformComponent

/** Wraps a [PlatformComponent] for the side that works with adapters. */
class PlatformComponentAdapter(@JvmField val component: PlatformComponent)
