/*
 * Builds a screen that lists the permissions the app needs and lets the user ask for them. The
 * init block calls initView, which picks a layout by Android version. Below API 23 nothing is
 * added. From API 33 on, a data-binding layout is inflated and its list is fed by
 * createPermissions. Between those versions the same content is built by hand as absolutely placed
 * children of this FrameLayout. Both layouts end in a clickable view that calls
 * PermissionManager's requestPermissions, so the request itself and its outcome are handled
 * outside this class.
 */
package com.elrivia.mainlib.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.elrivia.corelib.security.PermissionManager
import com.elrivia.corelib.util.ResourceManager
import com.elrivia.corelib.util.Util
import com.elrivia.mainlib.R
import com.elrivia.mainlib.databinding.PermissionviewBinding
import com.elrivia.mainlib.models.Permission
import com.elrivia.mainlib.models.PermissionHolderType

class PermissionView(context: Context) : FrameLayout(context) {
    /**
     * Set only on the API 33+ path and left null on older versions, so every use goes through ?.
     * calls. It is declared above the init block, so its null initializer runs first; placed below
     * init, it would overwrite the binding that initView has just inflated.
     */
    private var binding: PermissionviewBinding? = null

    init{
        initView(context)
    }

    /**
     * Returns a fresh two-item list: the call entry, then the storage entry. Each takes its title
     * and description from string resources and uses the same PERMISSION holder type and true
     * flag. The adapter on the API 33+ path receives them in this order.
     */
    private fun createPermissions(context: Context): ArrayList<Permission> {
        val permissions = ArrayList<Permission>()
        permissions.add(Permission(PermissionHolderType.PERMISSION, context.getString(R.string.permission_page_call), context.getString(R.string.permission_page_call_desc), true))
        permissions.add(Permission(PermissionHolderType.PERMISSION, context.getString(R.string.permission_page_storage), context.getString(R.string.permission_page_storage_desc), true))
        return permissions
    }

    private val isTiramisuOrHigher: Boolean
        /**
         * 현재 안드로이드 버전이 33이상인지 아닌지 여부
         * @return if true, current os version is Tiramisu or higher
         */
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * Each call adds another set of children to this view, and init already calls it once during
     * construction.
     */
    fun initView(context: Context){
        // Below API 23 the method returns before adding anything, leaving an empty FrameLayout
        // with a null binding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

        // API 33 and up use the inflated XML layout; API 23 to 32 take the else branch, which
        // builds the same screen in code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // attachToRoot is true, so the layout's root becomes a child of this view and the
            // returned binding refers to it.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.permissionview, this, true)
            binding?.requestPermission?.setOnClickListener { _: View? -> PermissionManager.getInstance().requestPermissions() }
            // This branch runs only when SDK_INT is 33 or more, the same test isTiramisuOrHigher
            // makes, so the button ends up VISIBLE here.
            binding?.requestPermission?.visibility =  if(this.isTiramisuOrHigher) View.VISIBLE else View.GONE
            val permissions = createPermissions(context)
            // The adapter gets the list built just above; the XML layout supplies everything else
            // about how the list is shown.
            binding?.rvPermissionContent?.adapter = PermissionAdapter(context, permissions)
        } else {

            // Every size and margin below is a design value passed through
            // Util.calcResizePermissionView. The second argument is mostly 1 for widths and left
            // margins and 0 for heights and vertical margins. The logo, the icons and the divider
            // lines pass 1 for their heights as well.
            setBackgroundColor(Color.rgb(0xff, 0xff, 0xff))

            val imageViewImgJoinLogo = ImageView(context)
            imageViewImgJoinLogo.background = ResourceManager.getSingleImage("img_join_logo")
            // The logo is anchored top-centre, so only its top margin positions it vertically.
            val layoutParamsImgJoinLogo = LayoutParams(
                Util.calcResizePermissionView(129, 1), Util.calcResizePermissionView(27, 1), Gravity.TOP or Gravity.CENTER_HORIZONTAL
            )
            layoutParamsImgJoinLogo.topMargin = Util.calcResizePermissionView(44, 0)
            addView(imageViewImgJoinLogo, layoutParamsImgJoinLogo)

            val textViewTxtTitle = TextView(context)
            textViewTxtTitle.typeface = ResourceManager.getFont()
            textViewTxtTitle.setTextColor(Color.rgb(0x48, 0x48, 0x48))
            textViewTxtTitle.text = """eFriend Smart 해외선물의 이용을 위해
다음 권한의 허용이 필요합니다."""
            // Sizes are applied in COMPLEX_UNIT_PX, so the values from ResourceManager.getFontSize
            // are taken as raw pixels. The steps used on this screen are -1 for the title and
            // labels, -3 for grey secondary text and 0 for the confirm button.
            textViewTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-1).toFloat())
            textViewTxtTitle.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            val layoutParamsTxtTitle = LayoutParams(
                Util.calcResizePermissionView(237, 1), Util.calcResizePermissionView(46, 0), Gravity.TOP or Gravity.CENTER_HORIZONTAL
            )
            // Top margin 95 plus height 46 ends the title at 141 design units, leaving 40 before
            // the permission cards start at 181.
            layoutParamsTxtTitle.topMargin = Util.calcResizePermissionView(95, 0)
            addView(textViewTxtTitle, layoutParamsTxtTitle)

            // First card: 128 wide and 92 high, at left 32 and top 181. The second card has the
            // same size and top at left 188, so in design units the two sit side by side with a
            // 28-unit gap (188 - 32 - 128).
            val frameLayoutLayoutPermission1 = FrameLayout(context)
            val layoutParamsPermission1 = LayoutParams(
                Util.calcResizePermissionView(128, 1), Util.calcResizePermissionView(92, 0), Gravity.TOP or Gravity.LEFT
            )
            layoutParamsPermission1.leftMargin = Util.calcResizePermissionView(32, 1)
            layoutParamsPermission1.topMargin = Util.calcResizePermissionView(181, 0)
            addView(frameLayoutLayoutPermission1, layoutParamsPermission1)

            val imageViewIcoPermission1 = ImageView(context)
            imageViewIcoPermission1.background = ResourceManager.getSingleImage("ic_join_search")
            // The icon has no margins, so it sits at the card's top-left corner and takes rows 0
            // to 24.
            val layoutParamsIcoPermission1 = LayoutParams(
                Util.calcResizePermissionView(24, 1), Util.calcResizePermissionView(24, 1), Gravity.TOP or Gravity.LEFT
            )
            frameLayoutLayoutPermission1.addView(imageViewIcoPermission1, layoutParamsIcoPermission1)

            val textviewTxtPermission1 = TextView(context)
            textviewTxtPermission1.typeface = ResourceManager.getFont()
            textviewTxtPermission1.setTextColor(Color.BLACK)
            textviewTxtPermission1.text = "전화"
            textviewTxtPermission1.setSingleLine(true)
            textviewTxtPermission1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-1).toFloat())
            textviewTxtPermission1.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            val layoutParamsTxtPermission1 = LayoutParams(
                Util.calcResizePermissionView(44, 1), Util.calcResizePermissionView(24, 0), Gravity.TOP or Gravity.LEFT
            )
            // The label starts at 28, just below the 24-high icon, and is 24 high, so it ends at
            // 52, where the description begins.
            layoutParamsTxtPermission1.topMargin = Util.calcResizePermissionView(28, 0)
            frameLayoutLayoutPermission1.addView(textviewTxtPermission1, layoutParamsTxtPermission1)

            val textviewRequired1 = TextView(context)
            textviewRequired1.typeface = ResourceManager.getFont()
            textviewRequired1.setTextColor(Color.parseColor("#808080"))
            textviewRequired1.text = "(필수)"
            textviewRequired1.setSingleLine(true)
            textviewRequired1.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-3).toFloat()
            )
            textviewRequired1.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            val layoutParamsRequired1 = LayoutParams(
                Util.calcResizePermissionView(44, 1), Util.calcResizePermissionView(24, 0), Gravity.TOP or Gravity.LEFT
            )
            // A left margin of 44 equals the label's width, which puts the required tag directly
            // to the right of the label on the same row.
            layoutParamsRequired1.leftMargin = Util.calcResizePermissionView(44, 1)
            layoutParamsRequired1.topMargin = Util.calcResizePermissionView(28, 0)
            frameLayoutLayoutPermission1.addView(textviewRequired1, layoutParamsRequired1)

            val textviewTxtContentPermission1 = TextView(context)
            textviewTxtContentPermission1.typeface = ResourceManager.getFont()
            textviewTxtContentPermission1.setTextColor(Color.parseColor("#808080"))
            textviewTxtContentPermission1.text = "본인 인증, 기기 인증 및 상담 연결"
            textviewTxtContentPermission1.setSingleLine(false)
            // Up to two lines fit in a 34-high box that starts at 52 and ends at 86, inside the
            // card's 92.
            textviewTxtContentPermission1.maxLines = 2
            textviewTxtContentPermission1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-3).toFloat())
            textviewTxtContentPermission1.gravity = Gravity.TOP or Gravity.LEFT
            val layoutParamsTxtContentPermission1 = LayoutParams(
                Util.calcResizePermissionView(128, 1),
                Util.calcResizePermissionView(34, 0),
                Gravity.TOP or Gravity.LEFT
            )
            layoutParamsTxtContentPermission1.topMargin = Util.calcResizePermissionView(52, 0)
            frameLayoutLayoutPermission1.addView(
                textviewTxtContentPermission1, layoutParamsTxtContentPermission1
            )

            val viewLine1 = View(context)
            viewLine1.setBackgroundColor(Color.parseColor("#a0a0a0"))
            // The divider is 1 high and as wide as the card, and its bottom gravity pins it to the
            // card's lower edge without a margin.
            val layoutParamsLine1 = LayoutParams(
                LayoutParams.MATCH_PARENT, Util.calcResizePermissionView(1, 1), Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            )
            frameLayoutLayoutPermission1.addView(viewLine1, layoutParamsLine1)

            // The second card repeats the first card's structure; only its left margin, icon name
            // and texts differ.
            val frameLayoutLayoutPermission2 = FrameLayout(context)
            val layoutParamsPermission2 = LayoutParams(
                Util.calcResizePermissionView(128, 1), Util.calcResizePermissionView(92, 0), Gravity.TOP or Gravity.LEFT
            )
            layoutParamsPermission2.leftMargin = Util.calcResizePermissionView(188, 1)
            layoutParamsPermission2.topMargin = Util.calcResizePermissionView(181, 0)
            addView(frameLayoutLayoutPermission2, layoutParamsPermission2)

            val imageViewIcoPermission2 = ImageView(context)
            imageViewIcoPermission2.background = ResourceManager.getSingleImage("ic_join_save")
            val layoutParamsIcoPermission2 = LayoutParams(
                Util.calcResizePermissionView(24, 1), Util.calcResizePermissionView(24, 1), Gravity.TOP or Gravity.LEFT
            )
            frameLayoutLayoutPermission2.addView(imageViewIcoPermission2, layoutParamsIcoPermission2)

            val textviewTxtPermission2 = TextView(context)
            textviewTxtPermission2.typeface = ResourceManager.getFont()
            textviewTxtPermission2.setTextColor(Color.BLACK)
            textviewTxtPermission2.text = "저장"
            textviewTxtPermission2.setSingleLine(true)
            textviewTxtPermission2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-1).toFloat())
            textviewTxtPermission2.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            val layoutParamsTxtPermission2 = LayoutParams(
                Util.calcResizePermissionView(44, 1), Util.calcResizePermissionView(24, 0), Gravity.TOP or Gravity.LEFT
            )
            layoutParamsTxtPermission2.topMargin = Util.calcResizePermissionView(28, 0)
            frameLayoutLayoutPermission2.addView(textviewTxtPermission2, layoutParamsTxtPermission2)

            val textviewRequired2 = TextView(context)
            textviewRequired2.typeface = ResourceManager.getFont()
            textviewRequired2.setTextColor(Color.parseColor("#808080"))
            textviewRequired2.text = "(필수)"
            textviewRequired2.setSingleLine(true)
            textviewRequired2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-3).toFloat())
            textviewRequired2.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
            val layoutParamsRequired2 = LayoutParams(
                Util.calcResizePermissionView(44, 1), Util.calcResizePermissionView(24, 0), Gravity.TOP or Gravity.LEFT
            )
            // Same offsets as the first card's tag, placing it beside the 44-wide storage label.
            layoutParamsRequired2.leftMargin = Util.calcResizePermissionView(44, 1)
            layoutParamsRequired2.topMargin = Util.calcResizePermissionView(28, 0)
            frameLayoutLayoutPermission2.addView(textviewRequired2, layoutParamsRequired2)

            val textviewTxtContentPermission2 = TextView(context)
            textviewTxtContentPermission2.typeface = ResourceManager.getFont()
            textviewTxtContentPermission2.setTextColor(Color.parseColor("#808080"))
            textviewTxtContentPermission2.text = "사진, 미디어, 파일 저장 및 업데이트"
            textviewTxtContentPermission2.setSingleLine(false)
            textviewTxtContentPermission2.maxLines = 2
            textviewTxtContentPermission2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-3).toFloat())
            textviewTxtContentPermission2.gravity = Gravity.TOP or Gravity.LEFT
            val layoutParamsTxtContentPermission2 = LayoutParams(
                Util.calcResizePermissionView(128, 1),
                Util.calcResizePermissionView(34, 0),
                Gravity.TOP or Gravity.LEFT
            )
            layoutParamsTxtContentPermission2.topMargin = Util.calcResizePermissionView(52, 0)
            frameLayoutLayoutPermission2.addView(
                textviewTxtContentPermission2, layoutParamsTxtContentPermission2
            )

            val viewLine2 = View(context)
            viewLine2.setBackgroundColor(Color.parseColor("#a0a0a0"))
            val layoutParamsLine2 = LayoutParams(
                LayoutParams.MATCH_PARENT, Util.calcResizePermissionView(1, 1), Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            )
            frameLayoutLayoutPermission2.addView(viewLine2, layoutParamsLine2)

            // The notice is added to this view rather than to a card, and it spans 296 design
            // units across the screen.
            val textviewTxtNotice = TextView(context)
            textviewTxtNotice.typeface = ResourceManager.getFont()
            textviewTxtNotice.setTextColor(Color.parseColor("#808080"))
            textviewTxtNotice.text =
                "고객님께 나은 서비스를 제공하기 위해 사용됩니다. 허용하지 않을 경우 서비스의 이용이 제한됩니다."
            textviewTxtNotice.setSingleLine(false)
            textviewTxtNotice.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-3).toFloat()
            )
            textviewTxtNotice.gravity = Gravity.TOP or Gravity.LEFT
            val layoutParamsTxtNotice = LayoutParams(
                Util.calcResizePermissionView(296, 1),
                Util.calcResizePermissionView(49, 0),
                Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            )
            // Both the notice and the confirm button are anchored to the bottom. The notice's
            // bottom margin of 68 exceeds the button's height of 56, which leaves 12 design units
            // between them.
            layoutParamsTxtNotice.bottomMargin = Util.calcResizePermissionView(68, 0)
            addView(textviewTxtNotice, layoutParamsTxtNotice)

            // The confirm button fills the full width at the bottom of the screen, with a dark
            // background and white centred text.
            val textviewTxtConfirm = TextView(context)
            textviewTxtConfirm.typeface = ResourceManager.getFont()
            textviewTxtConfirm.setBackgroundColor(Color.parseColor("#2e4c72"))
            textviewTxtConfirm.setTextColor(Color.WHITE)
            textviewTxtConfirm.text = "확인"
            textviewTxtConfirm.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0).toFloat()
            )
            textviewTxtConfirm.gravity = Gravity.CENTER
            // Same call as the data-binding button on API 33+, so both layouts trigger the
            // permission request the same way.
            textviewTxtConfirm.setOnClickListener { PermissionManager.getInstance().requestPermissions() }
            val layoutParamsTxtConfirm = LayoutParams(
                LayoutParams.MATCH_PARENT,
                Util.calcResizePermissionView(56, 0),
                Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            )
            // Added last, so FrameLayout draws it above any earlier child it overlaps near the
            // bottom edge.
            addView(textviewTxtConfirm, layoutParamsTxtConfirm)
        }
    }
}
