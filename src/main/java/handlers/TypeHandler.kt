package handlers

/** Handles values of one registered type; AdHelper keeps the handlers with the type each serves. */
interface TypeHandler
