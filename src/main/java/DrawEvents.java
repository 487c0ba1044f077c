/**
 * Marks a class that takes part in the drawing
 */
interface DrawEvents
{
}
