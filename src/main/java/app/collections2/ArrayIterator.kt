/*
 * Wraps an array's own iterator as a MutableIterator whose remove always throws
 * UnsupportedOperationException.
 */
package app.collections2

class ArrayIterator(array: Array<Any?>): MutableIterator<Any?>{
	
	val iterator: Iterator<Any?>	= array.iterator()
	
	override fun hasNext(): Boolean{
		return iterator.hasNext()
	}
	
	override fun next(): Any?{
		return iterator.next()
	}
	
	override fun remove(){
		throw UnsupportedOperationException()
	}
	
}
