/**
 * Marks a class that takes part in the input
 */
interface InputEvents
{
}
