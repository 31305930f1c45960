// OMID service script placeholder: the measurement partner build's script is not bundled; the
// native session stand-in does not need it.
