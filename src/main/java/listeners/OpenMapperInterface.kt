package listeners

/** Marks the host that maps launch extras and deeplinks to screens (MainActivity.handleMapper). */
interface OpenMapperInterface
