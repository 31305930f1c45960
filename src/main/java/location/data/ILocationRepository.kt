package location.data

/**
 * Where the consent code keeps the user's location between runs.
 */
interface ILocationRepository
