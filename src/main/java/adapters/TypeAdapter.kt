package adapters

/** Converts values of one registered type; AdHelper keeps the adapters with the type each serves. */
interface TypeAdapter
