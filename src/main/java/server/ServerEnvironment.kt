package server

/** 0 alfa, 1 beta, anything else production. */
class ServerEnvironment(val code: Int)
