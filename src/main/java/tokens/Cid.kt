package tokens

/** A marker value, told apart from the others by identity. */
class Cid
