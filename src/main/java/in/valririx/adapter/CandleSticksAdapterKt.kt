package `in`.valririx.adapter
